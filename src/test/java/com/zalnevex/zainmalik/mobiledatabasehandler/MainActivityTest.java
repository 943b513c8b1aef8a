/*
 * Robolectric tests drive MainActivity through its form and buttons, then check toasts, dialogs,
 * field text and the EmpRegistration table in BazarDB. Each test starts from a freshly set-up
 * activity. Helpers type into EditTexts, click buttons by id, and read the table back as one
 * string ordered by Empse. The value typed into field e is the IMEI key for search, update and
 * delete, while the seven record fields carry the values to save or update. Expected rows assume
 * serials start at 1 and grow in save order.
 */
package com.zalnevex.zainmalik.mobiledatabasehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * All nine form fields: e holds the lookup key, se is where search puts the serial, and the
     * other seven are the record fields.
     */
    private static final int[] FIELDS = {R.id.e, R.id.se, R.id.ee, R.id.eee, R.id.eeee, R.id.eeeee, R.id.eeeeee, R.id.eeeeeee, R.id.eeeeeeee};
    /**
     * The record fields in form order, matched by index to the values given to fill; se is left
     * out because saving assigns the serial.
     */
    private static final int[] RECORD_FIELDS = {R.id.ee, R.id.eee, R.id.eeee, R.id.eeeee, R.id.eeeeee, R.id.eeeeeee, R.id.eeeeeeee};
    /**
     * Pairs of button id name and expected label; opensTheRegister steps by two and resolves each
     * name with getIdentifier.
     */
    private static final String[] BUTTONS_AND_WORDS = {"b1", "Save", "bb", "Show all", "but", "Search", "bbbb", "Update", "bbb", "Delete", "zain", "Clear", "exi", "Exit"};

    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its views and database
        // exist before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Types a record into the seven record fields, in form order. */
    private void fill(String... values) {
        for (int i = 0; i < RECORD_FIELDS.length; i++) {
            // values needs at least seven entries or this throws ArrayIndexOutOfBoundsException;
            // any extra entries are ignored.
            type(RECORD_FIELDS[i], values[i]);
        }
    }

    private void save(String... values) {
        fill(values);
        activity.findViewById(R.id.b1).performClick();
    }

    private void saveTwoRecordsWithImei111AndOneWith333() {
        save("Ali", "Aslam", "Lahore", "35202", "0300", "Nokia", "111");
        save("Sara", "Bashir", "Multan", "36302", "0321", "Samsung", "333");
        save("Ali", "Akram", "Karachi", "42101", "0333", "Oppo", "111");
    }

    private void press(int buttonId, String imeiToFind) {
        // The key is typed into e before the click so the button handler reads it.
        type(R.id.e, imeiToFind);
        activity.findViewById(buttonId).performClick();
    }

    private String rows() {
        StringBuilder rows = new StringBuilder();
        // Reads the activity's database directly and orders by Empse so the output does not depend
        // on storage order; try-with-resources closes the cursor.
        try (Cursor cursor = activity.database.rawQuery("SELECT * FROM EmpRegistration ORDER BY Empse", null)) {
            while (cursor.moveToNext()) {
                for (int column = 0; column < 8; column++) {
                    // Joins a row's eight columns with commas and ends it with ';', as in
                    // "1,Ali,Aslam,Lahore,35202,0300,Nokia,111;"; an empty table yields "".
                    rows.append(cursor.getString(column)).append(column < 7 ? "," : ";");
                }
            }
        }
        return rows.toString();
    }

    private void assertFormCleared() {
        for (int id : FIELDS) {
            assertEquals("", text(id));
        }
    }

    @Test
    public void opensTheRegister() {
        assertTrue(activity.getDatabasePath("BazarDB").exists());
        assertEquals("", rows());
        assertFormCleared();
        for (int i = 0; i < BUTTONS_AND_WORDS.length; i += 2) {
            int id = activity.getResources().getIdentifier(BUTTONS_AND_WORDS[i], "id", activity.getPackageName());
            assertEquals(BUTTONS_AND_WORDS[i + 1], ((Button) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void savesRecordsWithNewSerials() {
        save("Ali", "Aslam", "Lahore", "35202", "0300", "Nokia", "111");
        assertEquals("Record Saved", ShadowToast.getTextOfLatestToast());
        assertFormCleared();
        // The expected rows show the padded name stored trimmed, the apostrophe kept, and the
        // second save given serial 2.
        save(" Sara ", "Bashir", "Multan", "36302", "0321", "Samsung's", "222");
        assertEquals("1,Ali,Aslam,Lahore,35202,0300,Nokia,111;2,Sara,Bashir,Multan,36302,0321,Samsung's,222;", rows());
    }

    @Test
    public void showsAllRecordsInOneDialog() {
        save("Ali", "Aslam", "Lahore", "35202", "0300", "Nokia", "111");
        save("Sara", "Bashir", "Multan", "36302", "0321", "Samsung", "222");
        activity.findViewById(R.id.bb).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Customer Data", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Serial# : 1\nName : Ali\nFather : Aslam\nAddress : Lahore\nID Card# : 35202\nPhone# : 0300\nMobile Model# : Nokia\nIMEI# : 111\n\n"
                        + "Serial# : 2\nName : Sara\nFather : Bashir\nAddress : Multan\nID Card# : 36302\nPhone# : 0321\nMobile Model# : Samsung\nIMEI# : 222\n\n",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void searchFillsTheFormFromTheMatchingRecord() {
        save("Ali", "Aslam", "Lahore", "35202", "0300", "Nokia", "111");
        save("Sara", "Bashir", "Multan", "36302", "0321", "Samsung", "222");
        // The spaces around the key still match serial 2. The loop starts at 1 to skip e, so
        // expected[0] is checked against se.
        press(R.id.but, " 222 ");
        String[] expected = {"2", "Sara", "Bashir", "Multan", "36302", "0321", "Samsung", "222"};
        for (int i = 1; i < FIELDS.length; i++) {
            assertEquals(expected[i - 1], text(FIELDS[i]));
        }
    }

    @Test
    public void updateRewritesEveryMatchingRecordAndCanChangeItsImei() {
        saveTwoRecordsWithImei111AndOneWith333();
        fill("Ali", "Aslam", "Quetta", "35202", "0345", "Vivo", "222");
        // Key 111 matches serials 1 and 3. Both are rewritten, including their IMEI changed to
        // 222, and serial 2 is untouched. A later search for 222 fills se with 1, the first match,
        // and 111 is no longer found.
        press(R.id.bbbb, "111");
        assertEquals("Record Updated", ShadowToast.getTextOfLatestToast());
        assertFormCleared();
        assertEquals("1,Ali,Aslam,Quetta,35202,0345,Vivo,222;2,Sara,Bashir,Multan,36302,0321,Samsung,333;3,Ali,Aslam,Quetta,35202,0345,Vivo,222;", rows());
        press(R.id.but, "222");
        assertEquals("1", text(R.id.se));
        press(R.id.but, "111");
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesEveryRecordWithTheImei() {
        saveTwoRecordsWithImei111AndOneWith333();
        // Both records keyed 111 go and serial 2 keeps its number, so deleting does not renumber.
        press(R.id.bbb, "111");
        assertEquals("Record Deleted", ShadowToast.getTextOfLatestToast());
        assertFormCleared();
        assertEquals("2,Sara,Bashir,Multan,36302,0321,Samsung,333;", rows());
    }

    @Test
    public void clearEmptiesAllNineFields() {
        for (int id : FIELDS) {
            type(id, "x");
        }
        activity.findViewById(R.id.zain).performClick();
        assertFormCleared();
    }

    @Test
    public void exitAsksBeforeFinishing() {
        activity.findViewById(R.id.exi).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Press Ok to exit ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog cannot be dismissed by cancelling, and its Ok label sits on the negative
        // button.
        assertFalse(shadowOf(dialog).isCancelable());
        Button ok = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        // Runs pending main-looper tasks so any work queued by the click is done before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAndUpdateRefuseABlankField() {
        // A whitespace-only field counts as blank. Nothing is saved, and the form keeps what was
        // typed, unlike a successful save.
        save("Ali", "Aslam", "Lahore", "35202", "0300", "  ", "111");
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows());
        assertEquals("Ali", text(R.id.ee));
        assertEquals("  ", text(R.id.eeeeeee));

        save("Ali", "Aslam", "Lahore", "35202", "0300", "Nokia", "111");
        fill("Ali", "", "Quetta", "35202", "0345", "Vivo", "222");
        press(R.id.bbbb, "111");
        // Update's toast uses the plural "Fields", unlike save's.
        assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("1,Ali,Aslam,Lahore,35202,0300,Nokia,111;", rows());
    }

    @Test
    public void showAllOnAnEmptyTableSaysSo() {
        activity.findViewById(R.id.bb).performClick();
        assertEquals("Database is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchUpdateAndDeleteNeedAKnownImei() {
        save("Ali", "Aslam", "Lahore", "35202", "0300", "Nokia", "111");
        // Each case is a button id name, the lookup text and the expected toast. A blank or
        // whitespace key gets a prompt, and the unknown key 999 gets a not-found message.
        String[][] cases = {
                {"but", " ", "Please Enter IME number to search"},
                {"but", "999", "Data Not Found"},
                {"bbbb", "", "Plz Enter valid Employ IME# to Update"},
                {"bbbb", "999", "Record Not Found"},
                {"bbb", " ", "Plz Enter valid Employ IME# to Delete"},
                {"bbb", "999", "Data Not Found"},
        };
        for (String[] c : cases) {
            // Refilling before every case keeps update from stopping at its blank-field check, so
            // each toast reflects the lookup key alone.
            fill("Sara", "Bashir", "Multan", "36302", "0321", "Samsung", "999");
            press(activity.getResources().getIdentifier(c[0], "id", activity.getPackageName()), c[1]);
            // The failure message names the button and key of the case that failed.
            assertEquals(c[0] + " with '" + c[1] + "'", c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the six cases may change the table.
        assertEquals("1,Ali,Aslam,Lahore,35202,0300,Nokia,111;", rows());
    }
}
