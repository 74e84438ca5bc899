// Stand-in for the Cocos2d-x engine's GL view: no renderer runs here, so events run on the view's (UI) thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView mGLSurfaceView;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mGLSurfaceView;
    }

    @Override
    public void queueEvent(Runnable r) {
        post(r);
    }
}
