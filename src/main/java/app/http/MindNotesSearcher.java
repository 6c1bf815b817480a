package app.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import api.SystemApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import service.ServiceManager;

/**
 * Network entry of the notes and the sync jobs: apiService for the note calls (editMind), and
 * post(url, body) for the raw JSON posts of UploadPostJob, whose reply comes back as a String.
 */
public class MindNotesSearcher {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile MindNotesSearcher instance;

    private final PostService postService;

    /** Full-URL JSON post; the reply body is read as text. */
    interface PostService {
        @POST
        Call<String> post(@Url String url, @Body RequestBody body);
    }

    public static MindNotesSearcher getInstance() {
        if (instance == null) {
            synchronized (MindNotesSearcher.class) {
                if (instance == null) {
                    instance = new MindNotesSearcher();
                }
            }
        }
        return instance;
    }

    private MindNotesSearcher() {
        postService = new Retrofit.Builder()
                .baseUrl(ServiceManager.DEFAULT_BASE_URL)
                .client(ServiceManager.getInstance().getOkHttpClient())
                .addConverterFactory(new StringConverterFactory())
                .build()
                .create(PostService.class);
    }

    public SystemApi getApiService() {
        return ServiceManager.getInstance().getSystemApi();
    }

    /**
     * POSTs the JSON body to url, moved to the configured base address. The caller runs it with
     * execute() on its job thread and parses the returned text.
     */
    public Call<String> post(String url, String body) {
        return postService.post(ServiceManager.resolveUrl(url),
                RequestBody.create(JSON, body == null ? "" : body));
    }

    /** Reads String replies as plain text. */
    static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            return null;
        }
    }
}
