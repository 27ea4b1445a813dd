/*
 * A sound configuration from the server: its id, version and files (name to download URL). Its
 * files live in files/oth_sound/<id>.
 */
package storage;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;

public class SoundConfig {
    public String id;
    public String version;
    public final LinkedHashMap<String, String> files = new LinkedHashMap<>();

    public String getDirPath(Context context) {
        return new File(new File(context.getFilesDir(), "oth_sound"), id).getPath();
    }
}
