/*
 * Lays out equally weighted colour swatches, one per entry of two parallel arrays: colorHexValues
 * gives the colour and colorNames the name at the same index. Each swatch carries its parsed
 * colour int as its tag, which is how setActiveColor finds it, and gets a
 * ColorOptionClickListener. The active swatch has no margins while the others keep small ones, and
 * selectedColor holds the active colour. The static lookups translate between names and colours
 * through the same arrays.
 */
package edu.telrorex.imageprocessing;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorSelectorView extends LinearLayout {
	// default color data
	private static String [] colorHexValues = {
		"red", "#FF69B4", "#FFA500", "yellow", "#800080", "green", "#0000FF", "#A52A2A", "#808080", "black"
	};
	
	private static String [] colorNames = {
		"red", "pink", "orange", "yellow", "purple", "green", "blue", "brown", "gray", "black"
	};
	
	private int selectedColor = 0;
	
	static public int colorForName(String colorName)
    {
    	// Stays 0 when no name matches; matching ignores case, so 'Pink' maps through index 1.
    	int res = 0;
    	
    	for(int cc = 0; cc < ColorSelectorView.colorNames.length; cc++)
    	{
    		if(colorName.equalsIgnoreCase(ColorSelectorView.colorNames[cc]))
    		{
    			res = Color.parseColor(ColorSelectorView.colorHexValues[cc]);
    			
    			break;
    		}
    	}
    	
    	return res;
    }
	
	static public String nameForColor(int color)
    {
    	String res = "";
    	
    	for(int cc = 0; cc < ColorSelectorView.colorHexValues.length; cc++)
    	{
    		// Parses each entry and compares ints, returning the first name whose parsed colour
    		// equals the argument.
    		if(color == Color.parseColor(ColorSelectorView.colorHexValues[cc]))
    		{
    			res = ColorSelectorView.colorNames[cc];
    			
    			break;
    		}
    	}
    	
    	return res;
    }

	public ColorSelectorView(Context context) {
		super(context);
		initViews(context);
	}
	
	public ColorSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ColorSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		
		for(int cc = 0; cc < colorHexValues.length; cc++){
			TextView childView = new TextView(context);

			Log.i("InitView Color", colorHexValues[cc]);
			
			childView.setBackgroundColor(Color.parseColor(colorHexValues[cc]));
			
			childView.setText("");
			
			LayoutParams layoutParams_aux = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			// These margins last only until setActiveColor below gives every non-active swatch
			// margins of 1 and 5.
			layoutParams_aux.setMargins(1, 10, 1, 10);
			childView.setLayoutParams(layoutParams_aux);
			
			// The colour int is the lookup key that setActiveColor(int) uses through
			// findViewWithTag.
			childView.setTag(Color.parseColor(colorHexValues[cc]));
			
			this.addView(childView);
			
			childView.setOnClickListener(new ColorOptionClickListener(this, childView));
		}
		
		// set the first item as the active color
		this.setActiveColor(Color.parseColor(ColorSelectorView.colorHexValues[0]));
	}
	
	private void setActiveColor(int color){
		this.setActiveColor((TextView)this.findViewWithTag(color));
	}
	
	void setActiveColor(TextView activeChild){
		LayoutParams layoutParams_aux = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		layoutParams_aux.setMargins(0, 0, 0, 0);
		activeChild.setLayoutParams(layoutParams_aux);
		
		// Reading the tag keeps selectedColor equal to the highlighted swatch's colour.
		this.selectedColor = (Integer) activeChild.getTag();
		
		for(int cc = 0; cc < ColorSelectorView.colorHexValues.length; cc++){
			int thisTag = Color.parseColor(colorHexValues[cc]);
			View childView = this.findViewWithTag(thisTag);
			
			// Every other swatch is reset, so only one stays highlighted; the loop finds each
			// swatch by its colour tag.
			if(childView != activeChild){
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
				layoutParams.setMargins(1, 5, 1, 5);
				childView.setLayoutParams(layoutParams);
			}
		}
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	/**
	 * Only stores the value; swatch margins are left unchanged.
	 */
	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}
}
