/*
 * Starts a recharge search for a card number and ID number and reacts to how it ends.
 * clickSearchButton builds a SendSearchRequest with an empty mac and this object as its listener.
 * The request later calls back exactly one of the three listener methods. Success opens
 * SearchResultListActivity with the user list as an extra. A search error shows an alert with the
 * server's message, and any other code shows a short toast.
 */
package com.prinoro.recharge.logic.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.prinoro.recharge.ui.search.SearchResultListActivity;

import java.io.Serializable;
import java.util.List;

public class SearchProcess implements ISearchListener {

    private static final String TAG = "SearchProcess";
    private FragmentActivity context;

    public SearchProcess(FragmentActivity context) {
        this.context = context;
    }

    public void clickSearchButton(String cardNo, String idNo) {
        SendSearchRequest sendSearchRequest = new SendSearchRequest(context,
                cardNo, idNo, "", SearchProcess.this);
        sendSearchRequest.sendRequest();

    }

    @Override
    public void searchSuccess(List<UserInfo> userInfos) {
        Intent intent = new Intent(context, SearchResultListActivity.class);
        // The cast only compiles against Serializable; if the list's runtime class is not
        // serializable it throws ClassCastException here.
        intent.putExtra("users", (Serializable) userInfos);
        context.startActivity(intent);
    }

    @Override
    public void searchError(String errorMessage) {
        showErrorMessage(context, "提示", errorMessage);

    }

    @Override
    public void defaultError(int errorCode) {
        // The error code is not shown, so every non-search failure gives the same toast.
        Toast.makeText(
                context,
                "网络或服务器错误", Toast.LENGTH_SHORT).show();
    }

    public void showErrorMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
