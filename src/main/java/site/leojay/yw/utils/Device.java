/*
 * Asks MdidSdk for the device's OAID. getDid returns InitSdk's result code, and the OAID itself
 * reaches the caller only through the listener.
 */
package site.leojay.yw.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过移动安全联盟 (MSA) 的设备标识服务取 OAID
 */
public class Device {

    public interface MdidResultListener {
        void support(String oaid);
    }

    /**
     * 返回 InitSdk 的结果码；设备支持时 listener 收到 OAID。服务出错时异常抛给调用方
     */
    public static int getDid(Context context, final MdidResultListener listener) throws Exception {
        return new MdidSdk().InitSdk(context, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // isSupport is not checked: any non-null supplier passes its OAID on, and a null
                // supplier means the listener is never called.
                if (supplier != null) {
                    listener.support(supplier.getOAID());
                }
            }
        });
    }
}
