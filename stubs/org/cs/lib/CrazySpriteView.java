/*
 * Stand-in for the game engine's view (CrazySprite): a plain view in place of the engine's
 * drawing surface. Its handler logs (tag "CrazySpriteView") each message the game sends it.
 */
package org.cs.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

public class CrazySpriteView extends View
{
	public static Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.i("CrazySpriteView", "message " + msg.what);
		}
	};

	private boolean mInputPointSingle;
	private CrazySpriteEditText mTextField;

	public CrazySpriteView(Context context)
	{
		super(context);
	}

	public void setInputPointSingle(boolean single)
	{
		mInputPointSingle = single;
	}

	public void setTextField(CrazySpriteEditText textField)
	{
		mTextField = textField;
	}
}
