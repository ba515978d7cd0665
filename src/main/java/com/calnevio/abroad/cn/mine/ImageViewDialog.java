package com.calnevio.abroad.cn.mine;

import android.content.Context;

import com.calnevio.abroad.cn.CancelOrOkDialog;

/**
 * Asks whether to request a refund: 取消 closes it, 同意 calls ok(), which a caller overrides.
 */
public class ImageViewDialog extends CancelOrOkDialog {

    public ImageViewDialog(Context context) {
        super(context, "押金将在审核通过后原路退回。", "确定申请退款吗？");
    }
}
