/*
 * Hosts Fragment_SetOilGunNum in R.id.fl_fm, giving it the station info from the intent and from
 * set to 1, and passes activity results with code 10 to its updateData.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.fragment.Fragment_SetOilGunNum;

public class Activity_SetOilGunNum extends BaseActivity {
	private Fragment_SetOilGunNum fm_gunNum;
	private FragmentManager fmm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setoilgunnum);
		initData();
	}

	private void initData() {
		fmm = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so it is picked
		// up again instead of adding a second one.
		if (fmm.findFragmentById(R.id.fl_fm) instanceof Fragment_SetOilGunNum) {
			fm_gunNum = (Fragment_SetOilGunNum) fmm.findFragmentById(R.id.fl_fm);
			return;
		}
		fm_gunNum = new Fragment_SetOilGunNum();
		Bundle bundle = new Bundle();
		bundle.putSerializable("nearbyoilstationinfo", getIntent().getSerializableExtra("nearbyoilstationinfo"));
		// This host always passes 1.
		bundle.putInt("from", 1);
		fm_gunNum.setArguments(bundle);
		fmm = getSupportFragmentManager();
		FragmentTransaction ftt = fmm.beginTransaction();
		ftt.add(R.id.fl_fm, fm_gunNum);
		ftt.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, and code 10 hands its Intent to the fragment; fm_gunNum is
		// set on both paths of initData before any result can arrive.
		switch (resultCode) {
		case 10:
			fm_gunNum.updateData(data);
			break;

		default:
			break;
		}
	}
}
