/* Stand-in for the game engine's text input field (CrazySprite): a plain EditText. */
package org.cs.lib;

import android.content.Context;
import android.widget.EditText;

public class CrazySpriteEditText extends EditText
{
	public CrazySpriteEditText(Context context)
	{
		super(context);
	}
}
