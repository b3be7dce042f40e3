/*
 * Hosts the app-theme settings screen by placing an AppThemeFragment into the fragment container
 * of an existing layout, and adds it only on first creation because after recreation the fragment
 * manager restores it.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.apptheme.AppThemeFragment

class AppThemePreferenceActivity : AppCompatActivity(R.layout.activity_bookmark_and_history) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container,  AppThemeFragment())
                .commit()
        }
    }
}
