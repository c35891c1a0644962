/*
 * Abstract application base inheriting everything from LWSDKApplication, adding no members.
 */
package com.norteria.fx.demo.application;

import com.prinodor.lssuedsdk.application.LWSDKApplication;

public abstract class DemoApplication extends LWSDKApplication {
}
