/*
 * Lists a fixed set of exam papers built in code rather than loaded from storage. onCreate closes
 * the screen at once when the shared ExamState has no exam, so the list only stays open while an
 * exam is loaded. The papers are shown through the same DescribedItemAdapter that ExamActivity
 * uses for its spinners.
 */
package edu.telrorex.examlayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import edu.cet.mover4.R;
import edu.telrorex.common.adapter.DescribedItemAdapter;
import edu.telrorex.common.base.BaseModel;
import edu.telrorex.model.ExamPaper;
import edu.telrorex.model.ExamState;

import java.util.ArrayList;

public class ExamListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_list_activity);
        BaseModel exam = ExamState.getExam();
        if (exam == null) {
            // The return is needed because finish does not stop onCreate; without it the list
            // would still be built and bound.
            finish();
            return;
        }

        // Ten entries, added in this order and handed to the adapter as one list.
        final  ArrayList<ExamPaper> content = new ArrayList();
        content.add(new ExamPaper(1, "70-461", "Querying Microsoft SQL Server 2012"));
        content.add(new ExamPaper(2, "70-462", "Administering Microsoft SQL Server 2012 Databases"));
        content.add(new ExamPaper(3, "70-463", "Implementing a Data Warehouse with Microsoft SQL Server 2012"));
        content.add(new ExamPaper(4, "70-464", "Developing Microsoft SQL Server 2012 Databases"));
        content.add(new ExamPaper(5, "70-465", "Designing Database Solutions for Microsoft SQL Server 2012"));
        content.add(new ExamPaper(6, "70-466", "Implementing Data Models and Reports with Microsoft SQL Server 2012"));
        content.add(new ExamPaper(7, "70-467", "Designing Business Intelligence Solutions with Microsoft SQL Server 201"));
        content.add(new ExamPaper(7, "70-526", "TS: Microsoft .NET Framework 2.0 - Windows-Based Client Development"));
        content.add(new ExamPaper(7, "70-529", "TS: Microsoft .NET Framework 2.0 - Distributed Application Development"));
        content.add(new ExamPaper(7, "70-536", "TS: Microsoft .NET Framework 2.0 - Application Development Foundation"));
        DescribedItemAdapter adapter = new DescribedItemAdapter(
            getApplicationContext(), content
        );

        // Find and populate ListView
        ListView listView = (ListView)findViewById(R.id.listViewInfo);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_exam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; any other item goes to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
