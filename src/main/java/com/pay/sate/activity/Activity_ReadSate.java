/*
 * Fragment whose visible work is inflating the z_read_sate_fragment layout as its view; it also
 * keeps the FragmentManager obtained during onCreate.
 */
package com.pay.sate.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarivo.charge.institute.R;

public class Activity_ReadSate extends Fragment implements View.OnClickListener{

	private Button btnNoPay;
	private Button btnPay;
	private FragmentManager manager;
	private FragmentTransaction transaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched in onCreate, after the fragment is attached, so this is the manager that owns
		// this fragment.
		manager = getFragmentManager();
		FragmentTransaction mTransaction = manager.beginTransaction();
		mTransaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to container itself;
		// passing container still lets the layout params resolve.
		return inflater.inflate(R.layout.z_read_sate_fragment, container,false);
	}

	@Override
	public void onClick(View v) {
	}

}
