// Stand-in for the Unity engine: a plain view for the game screen, and UnitySendMessage, which
// records each message the Android side sends to the game's scripts.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as "object.method(arg)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 60, 30));
    }

    /**
     * Only records; Unity invokes the method on that game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(gameObject + "." + method + "(" + arg + ")");
    }
}
