/*
 * Shows a splash layout while DatabaseHelper.createDatabase runs on a background thread, then
 * opens CategoryActivity. Finishing itself keeps this screen out of the back stack.
 */
package br.com.draroria.gazeta;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import br.com.draroria.util.DatabaseHelper;

public class Splash extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash);

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                // wait requires holding the monitor of the object it is called on, here the thread
                // itself, so it works as a timed pause.
                synchronized (this) {
                    try {
                        long startTime = System.currentTimeMillis();
                        DatabaseHelper.createDatabase(Splash.this);
                        long endTime = System.currentTimeMillis();

                        // For example, if setup took 1200 ms the thread waits 1800 ms more, and at
                        // 3000 ms or more it does not wait at all.
                        long diff = endTime - startTime;

                        // Keep the splash screen visible for at least 3 seconds
                        if (diff < 3000) {
                            wait(3000 - diff);
                        }

                        // Starts the next screen from the worker thread, only after the database
                        // setup and the minimum wait.
                        Intent i = new Intent(Splash.this, CategoryActivity.class);
                        startActivity(i);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        splashThread.start();
    }
}
