/*
 * Keeps customer records in one SQLite table and lets a single screen save, list, search, update,
 * delete and clear them. onCreate opens the database, creates the table if it is missing, looks up
 * the views and attaches one click listener per button. Every listener works directly on the
 * shared database handle, which onDestroy closes. The IMEI search field is the key for search,
 * update and delete, while the other fields hold the record being entered or edited. Search fills
 * those fields so the user can edit them and press update while the search field still holds the
 * old IMEI.
 */
package com.zalnevex.zainmalik.mobiledatabasehandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    /**
     * imeSearchField holds the IMEI used to find a row, and imeField holds the row's own IMEI
     * value, so an update can change it. serialField only displays the autoincrement key after a
     * search.
     */
    EditText serialField,imeSearchField , nameField, fatherField, addressField, cardField, phoneField, modelField, imeField;
    Button exitButton,saveButton, showAllButton, deleteButton, updateButton,searchButton,clearButton;
    /**
     * Trimmed copies of field text. Each save, update, search or delete click overwrites the ones
     * it uses before reading them, so no value is carried from one click to the next.
     */
    String name, fatherName, address, cardNumber, phone, model, imei,searchText;
    SQLiteDatabase database;
    final int REQUEST_CODE_GALLERY = 999;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opens the private database file, creating it on first run. The handle stays open for the
        // activity's lifetime.
        database=openOrCreateDatabase("BazarDB", MODE_PRIVATE,null);
        // IF NOT EXISTS lets this run on every onCreate without dropping data. Empse is column 0,
        // and the other seven columns are in the order that search and show-all read back by index
        // 1 to 7. EmpIME has no unique constraint, so several rows may share an IMEI.
        database.execSQL("CREATE TABLE IF NOT EXISTS EmpRegistration(Empse INTEGER PRIMARY KEY AUTOINCREMENT,EmpName VARCHAR(255),EmpFather VARCHAR(255),EmpAdd VARCHAR(255),EmpCard VARCHAR(255),EmpPhone VARCHAR(255),EmpModel VARCHAR(255),EmpIME VARCHAR(255));");


        // Each cast must match the widget type declared in the layout, or a ClassCastException is
        // thrown at startup.
        clearButton=(Button)findViewById(R.id.zain);
        imeSearchField = (EditText)findViewById(R.id.e);
        nameField = (EditText)findViewById(R.id.ee);
        fatherField = (EditText)findViewById(R.id.eee);
        addressField = (EditText)findViewById(R.id.eeee);
        cardField = (EditText)findViewById(R.id.eeeee);
        phoneField = (EditText)findViewById(R.id.eeeeee);
        modelField = (EditText)findViewById(R.id.eeeeeee);
        imeField = (EditText)findViewById(R.id.eeeeeeee);
        serialField=(EditText)findViewById(R.id.se);
        exitButton=(Button)findViewById(R.id.exi);
        saveButton = (Button)findViewById(R.id.b1);
        showAllButton = (Button)findViewById(R.id.bb);
        deleteButton = (Button)findViewById(R.id.bbb);
        updateButton = (Button)findViewById(R.id.bbbb);
        searchButton = (Button)findViewById(R.id.but);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = nameField.getText().toString().trim();
                address = addressField.getText().toString().trim();
                cardNumber = cardField.getText().toString().trim();
                fatherName = fatherField.getText().toString().trim();
                phone = phoneField.getText().toString().trim();
                model = modelField.getText().toString().trim();
                imei = imeField.getText().toString().trim();
                // All seven inputs must be non-empty after trimming. For example, a phone field
                // holding only spaces trims to "", so nothing is inserted and a toast is shown
                // instead.
                if (!name.equals("")&&!fatherName.equals("")&&!address.equals("")&&
                        !cardNumber.equals("")&&!phone.equals("")&&!model.equals("")&&
                        !imei.equals("")) {

                    // Values are bound as arguments in column order. Empse is left out so SQLite
                    // assigns the next key.
                    database.execSQL("INSERT INTO EmpRegistration(EmpName,EmpFather,EmpAdd,EmpCard,EmpPhone,EmpModel,EmpIME)Values  (?,?,?,?,?,?,?);", new Object[]{name, fatherName, address, cardNumber, phone, model, imei});
                    Toast.makeText(MainActivity.this, "Record Saved", Toast.LENGTH_LONG).show();
                    // Clears the search and serial fields as well, so the next entry starts from a
                    // blank form.
                    imeSearchField.setText("");
                    serialField.setText("");
                    nameField.setText("");
                    fatherField.setText("");
                    addressField.setText("");
                    cardField.setText("");
                    phoneField.setText("");
                    modelField.setText("");
                    imeField.setText("");
                }
                    else {
                        Toast.makeText(MainActivity.this,"Field cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                }



        });

        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SELECT * returns columns in table order, which the positional getString calls
                // below depend on.
                Cursor cursor=database.rawQuery("SELECT * FROM EmpRegistration",null);
                // An empty table only gives a toast, but the cursor is still closed below.
                if (cursor.getCount()==0){
                    Toast.makeText(MainActivity.this, "Database is empty", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Builds one text block per row, and each block ends with a blank line. For
                    // example, two rows give two eight-line blocks separated by an empty line.
                    StringBuffer buffer=new StringBuffer();
                    while (cursor.moveToNext()){
                        buffer.append("Serial# : "+cursor.getString(0)+"\n");
                        buffer.append("Name : "+cursor.getString(1)+"\n");
                        buffer.append("Father : "+cursor.getString(2)+"\n");
                        buffer.append("Address : "+cursor.getString(3)+"\n");
                        buffer.append("ID Card# : "+cursor.getString(4)+"\n");
                        buffer.append("Phone# : "+cursor.getString(5)+"\n");
                        buffer.append("Mobile Model# : "+cursor.getString(6)+"\n");
                        buffer.append("IMEI# : "+cursor.getString(7)+"\n\n");

                    }
                    showMessage("Customer Data", buffer.toString());
                }
                // Closed on both the empty and non-empty paths.
                cursor.close();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// do delete
                searchText = imeSearchField.getText().toString().trim();


                // An empty search field stops before any query and prompts for an IMEI.
                if (!searchText.equals("")) {

                    // This lookup only decides which toast to show. The delete itself does not
                    // depend on the cursor's contents.
                    Cursor cursor = database.rawQuery("SELECT * FROM EmpRegistration where EmpIME=?", new String[]{searchText});
                    if (cursor.moveToFirst()) {
                        // Deletes every row with this IMEI, not just the one a search would show.
                        // For example, two rows sharing an IMEI are both removed.
                        database.execSQL("DELETE FROM EmpRegistration where EmpIME=?", new Object[]{searchText});
                        imeSearchField.setText("");
                        serialField.setText("");
                        nameField.setText("");
                        fatherField.setText("");
                        addressField.setText("");
                        cardField.setText("");
                        phoneField.setText("");
                        modelField.setText("");
                        imeField.setText("");
                        Toast.makeText(MainActivity.this, "Record Deleted", Toast.LENGTH_SHORT).show();

                     }
                    else {
                        Toast.makeText(MainActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();}
                    // Closed whether or not a row was found.
                    cursor.close();
                    }



                else{
                    Toast.makeText(MainActivity.this, "Plz Enter valid Employ IME# to Delete", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Resets all nine fields without touching the database.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do clear
                imeSearchField.setText("");
                serialField.setText("");
                nameField.setText("");
                fatherField.setText("");
                addressField.setText("");
                cardField.setText("");
                phoneField.setText("");
                modelField.setText("");
                imeField.setText("");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// do search
            searchText = imeSearchField.getText().toString().trim();


                if (!searchText.equals("")){
                    // If several rows share the IMEI, only the first one the query returns is
                    // loaded into the form.
                    Cursor cursor=database.rawQuery("SELECT * FROM EmpRegistration where EmpIME=?", new String[]{searchText});
                    if (cursor.moveToFirst()){
                        // Indexes follow the CREATE TABLE order. The integer key is read back as
                        // text for display.
                        serialField.setText(cursor.getString(0));
                        nameField.setText(cursor.getString(1));
                        fatherField.setText(cursor.getString(2));
                        addressField.setText(cursor.getString(3));
                        cardField.setText(cursor.getString(4));
                        phoneField.setText(cursor.getString(5));
                        modelField.setText(cursor.getString(6));
                        imeField.setText(cursor.getString(7));

                    }
                    else{
                        Toast.makeText(MainActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                    cursor.close();
                }
                else{
                    Toast.makeText(MainActivity.this, "Please Enter IME number to search", Toast.LENGTH_SHORT).show();
                }

            }
        });

            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
// do update
                    name = nameField.getText().toString().trim();
                    address = addressField.getText().toString().trim();
                    cardNumber = cardField.getText().toString().trim();
                    fatherName = fatherField.getText().toString().trim();
                    phone = phoneField.getText().toString().trim();
                    model = modelField.getText().toString().trim();
                    imei = imeField.getText().toString().trim();
                    // The old IMEI comes from the search field and selects the rows, while
                    // imeField supplies the new value. For example, searching 111 loads a record,
                    // changing imeField to 222 and pressing update sets EmpIME to 222 where it was
                    // 111.
                    searchText = imeSearchField.getText().toString().trim();

                    if (!searchText.equals("")) {

                        // The existence check runs before field validation, so a missing record is
                        // reported even when fields are also empty.
                        Cursor cursor = database.rawQuery("SELECT * FROM EmpRegistration where EmpIME=?", new String[]{searchText});
                        if (cursor.moveToFirst()) {


                            // All seven fields must be non-empty, as on save, so an update cannot
                            // blank out a column.
                            if (!name.equals("") && !fatherName.equals("") && !address.equals("") &&
                                    !cardNumber.equals("") && !phone.equals("") && !model.equals("")&&!imei.equals("")) {

                                // Every row matching the old IMEI receives the same seven values.
                                database.execSQL("UPDATE EmpRegistration set EmpName=?,EmpFather=?,EmpAdd=?,EmpCard=?,EmpPhone=?,EmpModel=?,EmpIME=? where EmpIME=?", new Object[]{name, fatherName, address, cardNumber, phone, model, imei, searchText});
                                imeSearchField.setText("");
                                serialField.setText("");
                                nameField.setText("");
                                fatherField.setText("");
                                addressField.setText("");
                                cardField.setText("");
                                phoneField.setText("");
                                modelField.setText("");
                                imeField.setText("");


                                Toast.makeText(MainActivity.this, "Record Updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Record Not Found", Toast.LENGTH_SHORT).show();
                        }
                        // Closed on the found and not-found paths, but only when a query actually
                        // ran.
                        cursor.close();

                    } else {
                        Toast.makeText(MainActivity.this, "Plz Enter valid Employ IME# to Update", Toast.LENGTH_SHORT).show();
                    }

                }


            });

    }

    @Override
    protected void onDestroy() {
        // Releases the handle opened in onCreate before the superclass teardown.
        database.close();
        super.onDestroy();
    }

    /**
     * Used by show-all to display the whole listing. Cancelable lets the back button or an outside
     * tap dismiss the dialog.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons. "Ok" is
     * wired as the negative button and ends the activity, and the positive button launches
     * MainActivity again.
     */
    private void showExitDialog() {

    // prepare the alert box
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // set the message to display

        builder.setMessage("Press Ok to exit ").setCancelable(false).setPositiveButton("", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {


        // Starts MainActivity through an explicit intent built on the application context. The
        // dialog closes after the click.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        }
        }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Finishing the activity leads to onDestroy, which closes the database.
            finish();
         }
        });
        // create and show the alert box
        builder.create().show();
    }

}
