/*
 * Puts SettingAboutFragment into the window's content view; the activity has no layout of its own.
 */
package com.cyvotro.tools.ui.sub.setting

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The app's launcher: shows the About screen.
 */
class SettingAboutActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so adding it only when there
        // is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingAboutFragment.newInstance())
                .commit()
        }
    }
}
