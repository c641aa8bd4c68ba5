package edu.telrorex.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.answer.DataUI;
import edu.telrorex.model.ExamState;

/**
 * Shows the tapped picture, handed over as the DataUI in ExamState.settings, with close, fix and
 * full buttons. Each button's listener holds this activity.
 */
public class ImageViewerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_activity);
		LinearLayout parent = 
                (LinearLayout)findViewById(R.id.dataContainer);  
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);  
		DataUI settings = ExamState.settings;
		// The settings come from the shared exam state, and the view they create fills the
		// container.
		if( settings!=null){
			settings.disableClick();
			parent.addView( settings.createView() ,lp);
		}
	    
		 // Get the button
		 Button buttonClose = (Button) this.findViewById(R.id.btnClose);
		 // Bind to the Click Listener
		 buttonClose.setOnClickListener( new CloseClickListener(this) );
		//========================
		 Button buttonFix = (Button) this.findViewById(R.id.btnFix);
		 // Bind to the Click Listener
		 buttonFix.setOnClickListener( new FixClickListener(this) );
		//========================
		 Button buttonFull = (Button) this.findViewById(R.id.btnFull);
		 // Bind to the Click Listener
		 buttonFull.setOnClickListener( new FullClickListener(this) );
		//========================
	}

	/**
	 * Sets how the shown picture is scaled (Fix and Full).
	 */
	final void setPictureScale(ImageView.ScaleType scaleType) {
		View picture = ((ViewGroup) findViewById(R.id.dataContainer)).getChildAt(0);
		if (picture instanceof ImageView) {
			((ImageView) picture).setScaleType(scaleType);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.image_viewer, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
		
	}

	
}
