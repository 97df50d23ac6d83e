/* Stand-in for an unidentified library class that the app names only in obfuscated form (a.a.a.a_2): MainActivity creates it with the Activity and never reads it, so it holds nothing. */
package a.a.a;

import android.app.Activity;

public class a_2 {

    public a_2(Activity activity) {
    }
}
