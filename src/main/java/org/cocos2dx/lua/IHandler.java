/*
 * Script-call handler contract; AppInterface.call catches anything it throws.
 */
package org.cocos2dx.lua;

/**
 * 脚本调用的处理者，按 fun 名注册在 AppInterface
 */
interface IHandler {
    String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
