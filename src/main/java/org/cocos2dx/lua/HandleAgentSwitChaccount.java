/*
 * Requests an account switch by posting to the UI thread, which then posts to the GL thread, where
 * LWSDK's switchAccount runs; handle returns an empty string before either post has run.
 */
package org.cocos2dx.lua;

import com.prinodor.lssuedsdk.LWSDK;

class HandleAgentSwitChaccount implements IHandler {
    @Override
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppInterface.getActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LWSDK.getInstance().switchAccount(AppInterface.getActivity());
                    }
                });
            }
        });

        return "";
    }
}
