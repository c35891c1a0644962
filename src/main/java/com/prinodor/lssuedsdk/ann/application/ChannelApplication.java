package com.prinodor.lssuedsdk.ann.application;

/**
 * 按 com.valtavo.msdklibrary.ChannelApplication 上的 @ExtendsClassAnnotation 写出的渠道 Application
 * （即注解生成器会生成的类）
 */
public class ChannelApplication extends com.valtavo.msdklibrary.ChannelApplication {
}
