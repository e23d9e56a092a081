/*
 * Storage contract for SdkModel settings: save one model, read all back.
 */
package com.gartevan.sdk.a;

import com.gartevan.sdk.model.SdkModel;

import java.util.List;

public interface ParamRepository {
    void save(SdkModel sdkModel);

    List<SdkModel> queryAll();
}
