package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallarex.okrandroid.login.bean.CountryCodeModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads data files shipped in assets/.
 */
public class AssetUtils {

    /** JSON array of {en, cn, phoneCode}, phoneCode with its plus sign, e.g. "+86". */
    private static final String COUNTRY_CODE_FILE = "country_code.json";

    /** The country-code list for the login prefix picker; a missing or broken file gives an empty list. */
    public static List<CountryCodeModel> loadCountryCodes(Context context) {
        try (InputStream in = context.getAssets().open(COUNTRY_CODE_FILE);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<CountryCodeModel> list = new Gson().fromJson(reader,
                    new TypeToken<List<CountryCodeModel>>() {
                    }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
