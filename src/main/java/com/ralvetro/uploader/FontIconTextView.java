/*
 * A TextView that draws its text in a font loaded from assets and can rotate it about the view's
 * centre.
 */
package com.ralvetro.uploader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontIconTextView extends TextView
{
	private float rotationAngle;

	public FontIconTextView(Context context)
	{
		super(context);
		initialize(context);
	}

	public FontIconTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public FontIconTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	private void initialize(Context context)
	{
		// The font is loaded from assets again for every instance.
		setTypeface(Typeface.createFromAsset(context.getAssets(), "client_font.ttf"));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// save and restore limit the rotation, given in degrees, to this view's own drawing.
		canvas.save();
		canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
		canvas.restore();
	}

	public void setRotationAngle(float angle)
	{
		rotationAngle = angle;
		// invalidate makes the next draw use the new angle.
		invalidate();
	}
}
