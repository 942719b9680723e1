/*
 * Draws a title graphic: the word SIMPLE curved along the top half of an oval, the digits 12345
 * centred under it, and SUDOKU below that. Each word is drawn twice at the same spot, first with a
 * thick grey stroke paint and then with a white paint, so it gets an outline. onDraw picks text
 * sizes, stroke widths and baselines from fixed tiers of the view's height and width. Each
 * constructor loads the typeface from an asset into a static field that all instances share.
 */
package com.game.sudoku2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleGraphicsView extends TextView {
	
	private Paint mPaintText;
	private Path mArc;
	private Paint strokePaint = new Paint();
	private RectF oval;
	/**
	 * Static, so every construction loads the same asset again and overwrites the value all
	 * instances draw with.
	 */
	private static Typeface font;
	
	private static final String NUM_TEXT = "12345";
	private static final String SIMPLE_TEXT = "SIMPLE";
	private static final String SUDOKU_TEXT = "SUDOKU";

	public TitleGraphicsView(Context context) {
		super(context);
		font = Typeface.createFromAsset(getContext().getAssets(),"fonts/showg.ttf");
	}
	
	public TitleGraphicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		font = Typeface.createFromAsset(getContext().getAssets(),"fonts/showg.ttf");
	}
	
	RectF spareRect; 

	@Override
	protected void onDraw(Canvas canvas) {
		
		mArc = new Path();				

		// The oval's vertical span is fixed at 0 to 250 whatever the view height, so the arc's top
		// point is always at y 0; the vertical offsets passed to drawTextOnPath push the curved
		// word down into view.
		final float TOP = 0;
		final float BOTTOM = 250;
		final float width = getWidth();
		final float height = getHeight();
		float left;
		
		// The horizontal inset grows with width so the arc stays narrower on wide views; for
		// example, width 500 gives left 100 and an oval spanning x 100 to 400.
		if (width < 250) {
			left = 0;
		} else if (width < 400) {
			left = width / 10;
		} else if (width < 800) {
			left = width / 5;
		} else {
			left = width / 3; 
		}		
		
		oval = new RectF(left, TOP, width - left, BOTTOM);
		// Starting at -180 degrees (the left end) and sweeping 180 clockwise passes through the
		// top to the right end, so text on the path reads left to right and upright.
		mArc.addArc(oval, -180, 180);
			
		// strokePaint is a field kept between draws, so every property is set again here; the
		// width 11 is replaced in every tier except the final else.
		strokePaint.setARGB(255, 75, 75, 75);
		strokePaint.setTextAlign(Align.CENTER);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeWidth(11);
		
		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintText.setColor(Color.WHITE);
		mPaintText.setTypeface(font);
		strokePaint.setTypeface(font);
		
		if (height < 60) {
			mPaintText.setTextSize(13);	
			strokePaint.setTextSize(13);	
			strokePaint.setStrokeWidth(3);
			mPaintText.setTextScaleX(1.5f);
			strokePaint.setTextScaleX(1.5f);
			mPaintText.setTextAlign(Align.CENTER);
			
			// Drawing the stroke first lets the white fill cover its inside, leaving only a grey
			// rim around each letter.
			canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 13, strokePaint);	
			canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 13, mPaintText);
			// The digits get no outline and keep the 1.5 horizontal scale set above.
			mPaintText.setTextSize(10);
			canvas.drawText(NUM_TEXT, getWidth() / 2, 23, mPaintText);
			
			mPaintText.setTextSize(18);
			strokePaint.setTextSize(18);
			mPaintText.setTextScaleX(1.2f);
			strokePaint.setTextScaleX(1.2f);
			canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 38, strokePaint);
			canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 38, mPaintText);		
				
		
		}   else if (height < 80) {
				
				mPaintText.setTextSize(15);	
				strokePaint.setTextSize(15);	
				strokePaint.setStrokeWidth(5);
				mPaintText.setTextScaleX(1.7f);
				strokePaint.setTextScaleX(1.7f);
				mPaintText.setTextAlign(Align.CENTER);
			
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 15, strokePaint);	
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 15, mPaintText);
				
				
				mPaintText.setTextSize(10);
				canvas.drawText(NUM_TEXT, getWidth() / 2, 25, mPaintText);
				
				mPaintText.setTextSize(20);
				strokePaint.setTextSize(20);
				mPaintText.setTextScaleX(1.2f);
				strokePaint.setTextScaleX(1.2f);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 42, strokePaint);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 42, mPaintText);		
				
				
		} else {
			
			// For example, a 600 by 90 view is landscape with height at most 100 and takes this
			// tier; a square view matches neither clause here or in the next test and falls to the
			// final else.
			if ((width < height && width < 250) || 
					
					(width > height && height <= 100)) {
				
				mPaintText.setTextSize(23);	
				strokePaint.setTextSize(23);	
				strokePaint.setStrokeWidth(6);
				mPaintText.setTextScaleX(1.7f);
				strokePaint.setTextScaleX(1.7f);
				mPaintText.setTextAlign(Align.CENTER);
			
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 25, strokePaint);	
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 25, mPaintText);
				
				mPaintText.setTextSize(18);
				canvas.drawText(NUM_TEXT, getWidth() / 2, 44, mPaintText);
				
				strokePaint.setTextScaleX(1f);
				mPaintText.setTextScaleX(1.0f);
				mPaintText.setTextSize(35);
				strokePaint.setTextSize(35);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 73, strokePaint);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 73, mPaintText);
								
			} else if ( (width < height && getWidth() < 400 ) || 
					
					(width > height && height < 130)) {
				
				mPaintText.setTextAlign(Align.CENTER);
				mPaintText.setTextScaleX(1.7f);
				strokePaint.setTextScaleX(1.7f);
				mPaintText.setTextSize(30);	
				strokePaint.setTextSize(30);	
				strokePaint.setStrokeWidth(7);
						
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 40, strokePaint);	
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 40, mPaintText);
				
				mPaintText.setTextScaleX(1.0f);
				mPaintText.setTextSize(27);
				canvas.drawText(NUM_TEXT, getWidth() / 2, 70, mPaintText);
				
				strokePaint.setTextScaleX(1.0f);
				mPaintText.setTextSize(40);
				strokePaint.setTextSize(40);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 100, strokePaint);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 100, mPaintText);											
		} else {
				mPaintText.setTextSize(38);	
				strokePaint.setTextSize(38);		
				mPaintText.setTextScaleX(1.7f);
				strokePaint.setTextScaleX(1.7f);
				mPaintText.setTextAlign(Align.CENTER);
			
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 40, strokePaint);	
				canvas.drawTextOnPath(SIMPLE_TEXT, mArc, 0, 40, mPaintText);
				
				mPaintText.setTextScaleX(1.0f);
				mPaintText.setTextSize(35);
				canvas.drawText(NUM_TEXT, getWidth() / 2, 80, mPaintText);
				
				strokePaint.setTextScaleX(1.0f);
				mPaintText.setTextSize(60);
				strokePaint.setTextSize(60);
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 130, strokePaint);				
				canvas.drawText(SUDOKU_TEXT, getWidth() / 2, 130, mPaintText);
				
		} 
					
		}
		
		// Invalidating at the end of onDraw schedules another draw, so the view redraws
		// continuously and builds a new Path, RectF and text Paint on every pass.
		invalidate();
	}
		
}
