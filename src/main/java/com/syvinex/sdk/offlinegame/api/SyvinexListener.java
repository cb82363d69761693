package com.syvinex.sdk.offlinegame.api;

import android.os.Bundle;

public interface SyvinexListener {

    void onSuccess(Bundle bundle);

    void onFailure(int code, String message);
}
