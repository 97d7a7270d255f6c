// Stand-in for navigation-ui-ktx, which no registry here serves: its one extension that MainActivity
// calls, handing on to NavigationUI of the served navigation-ui.
package androidx.navigation.ui

import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setupWithNavController(navController: NavController) =
    NavigationUI.setupWithNavController(this, navController)
