/*
 * Activity that only runs the superclass onCreate, setting no layout and reading nothing from its
 * intent.
 */
package com.mellerel.kalenderbali.screen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HandleAppLink extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}

    
}
