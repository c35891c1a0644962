/*
 * Shows the new account name and password in an AlertDialog on top of the current web container. A
 * static helper packs both values into the fragment's arguments, and onCreateDialog reads them
 * back.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 注册成功提示：在当前页面上显示新账号和密码，提醒玩家截图保存。
 */
public class SignUpPromptFragment extends DialogFragment {
    public static final String TAG = "SignUpPromptFragment";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";

    public static void signUpInfo(String userName, String password) {
        // Depends on the static current container. If there is none, or it is finishing, the
        // prompt is dropped without any notice.
        Activity activity = WebActivityContainer.current;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SignUpPromptFragment fragment = new SignUpPromptFragment();
        // Kept in the arguments Bundle so the dialog can be rebuilt with the same values after the
        // Activity is recreated.
        Bundle args = new Bundle();
        args.putString(USER_NAME, userName);
        args.putString(PASSWORD, password);
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Passing null as the listener means "确定" only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle("注册成功")
                .setMessage("账号：" + args.getString(USER_NAME) + "\n密码：" + args.getString(PASSWORD)
                        + "\n请牢记您的账号和密码")
                .setPositiveButton("确定", null)
                .create();
    }
}
