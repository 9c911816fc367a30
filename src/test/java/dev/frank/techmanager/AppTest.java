/*
 * Base class for the Robolectric tests. It resets the static state the app keeps across screens,
 * launches StartActivity, and offers helpers that click views, follow the started Intent into the
 * next activity, read list rows and dialog text, and read or write the app's SQLite files
 * directly. Each helper calls idle() after acting, so work posted to the main looper has run
 * before a test asserts anything. Tests chain the helpers: startApp, then click or launched for
 * each screen, then save to return an editor's result to its list.
 */
package dev.frank.techmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as the host does: StartActivity first, then each screen it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StartActivity start;

    /**
     * Static fields outlive a single test in the same JVM, so every test starts with richiediPIN
     * at 0, an empty FILTRO and ORDINA set to 'ragsoci'.
     */
    @Before
    public void resetSharedState() {
        Global.richiediPIN = 0;
        ClientiActivity.FILTRO = "";
        ClientiActivity.ORDINA = "ragsoci";
    }

    protected ActivityController<StartActivity> startApp() {
        // setup() runs create, start, postCreate, resume and visible, so the start screen is fully
        // shown before the test acts on it.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        start = controller.get();
        return controller;
    }

    protected static void idle() {
        // Runs only the tasks already queued on the main looper; work running on other threads is
        // not waited for.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view and starts the activity it asked for. */
    protected static <T extends Activity> ActivityController<T> click(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        idle();
        return launched(from, cls);
    }

    protected static <T extends Activity> ActivityController<T> launched(Activity from, Class<T> cls) {
        // getNextStartedActivity pops the oldest started Intent that no test has consumed yet; if
        // nothing was started it returns null and getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new activity gets exactly the Intent the app built, so its extras arrive as they
        // would on a device.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Saves the editor and hands its result back in the host's order: onRestart, onStart, then the result. */
    protected static void save(ActivityController<? extends Activity> list, Activity editor) {
        // The list is paused and stopped first, which is the state from which restart() is a valid
        // next step.
        list.pause().stop();
        // R.id.fab is the save button of each editor used here; saving must finish the editor, as
        // the next line checks.
        editor.findViewById(R.id.fab).performClick();
        assertTrue(editor.isFinishing());
        list.restart();
        // Passing the editor's own start Intent lets Robolectric match it to the request code of
        // the original startActivityForResult call.
        shadowOf(list.get()).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        list.resume();
        idle();
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    protected static View row(Activity a, int position) {
        ListView lv = list(a);
        // Asks the adapter for a fresh row view, so rows can be read without layout and even when
        // they are off screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** The text of one view in every row of the list. */
    protected static List<String> column(Activity a, int viewId) {
        List<String> out = new ArrayList<>();
        // With an empty adapter the loop never runs and the result is an empty list.
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
            out.add(text(row(a, i), viewId));
        }
        return out;
    }

    protected static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    protected static String text(Activity a, int viewId) {
        return text(a.getWindow().getDecorView(), viewId);
    }

    protected static void setText(Activity a, int viewId, String value) {
        ((TextView) a.findViewById(viewId)).setText(value);
    }

    protected static void clickRow(Activity a, int position) {
        ListView lv = list(a);
        // performItemClick calls the list's item-click listener with the adapter's id for that
        // row, which for a cursor is its _id.
        lv.performItemClick(row(a, position), position, lv.getItemIdAtPosition(position));
        idle();
    }

    /** A long press on the row, then the context menu item. */
    protected static void contextItem(Activity a, int itemId, int position) {
        ListView lv = list(a);
        View row = row(a, position);
        long id = lv.getItemIdAtPosition(position);
        // If a long-click listener is set, it runs first, as a real long press would, before the
        // menu item is handled.
        if (lv.getOnItemLongClickListener() != null) {
            lv.getOnItemLongClickListener().onItemLongClick(lv, row, position, id);
        }
        // The handler reads the position and id from this AdapterContextMenuInfo, just as it would
        // from a real context menu.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, id);
        a.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        idle();
    }

    protected static AlertDialog answer(int which) {
        // Always acts on the most recently shown AlertDialog; any earlier dialog still open is
        // ignored.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    protected static AlertDialog confirm() {
        return answer(DialogInterface.BUTTON_POSITIVE);
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View v, String text) {
        // Depth-first search of the view tree that needs an exact text match; a partial match does
        // not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static SQLiteDatabase db(String name) {
        // Opens the same file the app uses for that name. openOrCreate makes an empty file with no
        // tables if it is absent, so tests call startApp before they seed rows.
        return SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name), null);
    }

    /** The first column of every row the query gives. */
    protected static List<String> query(String dbName, String sql, String... args) {
        List<String> out = new ArrayList<>();
        SQLiteDatabase db = db(dbName);
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            // Reads column 0 as a string; SQL NULL becomes null in the list.
            out.add(c.getString(0));
        }
        c.close();
        db.close();
        return out;
    }

    protected static void exec(String dbName, String sql, Object... args) {
        SQLiteDatabase db = db(dbName);
        db.execSQL(sql, args);
        db.close();
    }
}
