/*
 * Shows one board of people: a head person in a header and the remaining members in a grid.
 * onCreate maps the schemaType extra to a title and a schema code, sets up the shared image loader
 * and the header views, then asks WebServiceClient to load that schema. showSchema takes the
 * loaded group and fills the header from its first block and the grid from the rest. The head
 * image comes through Picasso when online and from a bundled drawable when offline. Back and up
 * follow the "bildirim" rule shared by the other screens.
 */
package tr.org.jalbeza;

import ui.adapter.PersonGridAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.content.WebServiceClient;
import app.storage.TextBlock;
import app.storage.TextBlockGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import util.ConnectionChecker;

public class SchemaActivity extends AppCompatActivity {
    /**
     * schemaType comes from the launching intent, and onCreate chooses schemaCode from it;
     * schemaCode is the value passed to loadSchema.
     */
    private String schemaType = "";
    private String schemaCode = "";

    private WebServiceClient loader = null;
    private TextView headNameView = null;
    private TextView headRoleView = null;
    private ImageView headImageView = null;

    private GridView gridView = null;
    private ImageLoader imageLoader = null;
    private TextBlock[] members = null;

    /**
     * Any exception thrown while starting the load is caught and dropped, which leaves the screen
     * without data.
     */
    public void loadHeadPerson() {
        try {
            loader.loadSchema(schemaCode);
        }
        catch (Exception e) {

        }
    }
    /**
     * A null group leaves the screen unchanged. Otherwise block 0 is the head person and blocks 1
     * onward fill the grid, so 5 blocks give one header and 4 grid cells. Each block's description
     * holds its image path.
     */
    public void showSchema(TextBlockGroup group) {
        if (group != null) {
            TextBlock[] persons = group.getBlocks();
            // shift primo pesso
            TextBlock pesso = persons[0];

            headNameView.setText(pesso.getTitle());
            headRoleView.setText(pesso.getSubtitle());

            // Online, Picasso loads the description as the image address and shows resim_yok_insan
            // while loading and on error.
            if (ConnectionChecker.getInstance().isConnected(getApplicationContext())) {
                Picasso.with(getApplicationContext()).load(pesso.getDescription()).placeholder(R.drawable.resim_yok_insan).error(R.drawable.resim_yok_insan).into(headImageView);
            } else {
                // Çevrimdışıyken resmi dosya adına karşılık gelen yerel drawable'dan yükle
                String[] resimYoluParcali = pesso.getDescription().split("/");
                // The name is the last path segment cut at its first dot, with "m" in front:
                // "a/b/k12.jpg" gives "k12" and the drawable name "mk12". getIdentifier returns 0
                // when no drawable has that name.
                String[] resimUzantisiParcali = resimYoluParcali[resimYoluParcali.length-1].split("\\.");
                int drawableId = getApplicationContext().getResources().getIdentifier("m"+resimUzantisiParcali[0], "drawable", getApplicationContext().getPackageName());

                headImageView.setBackgroundResource(drawableId);
                imageLoader.displayImage("drawable://" + drawableId, headImageView);
            }

            // members is a new array of length blocks-1, filled from index 1. The image loader's
            // memory cache is cleared before the grid gets its new adapter.
            members = new TextBlock[ group.getBlocks().length-1 ];
            System.arraycopy(persons, 1, members, 0, group.getBlocks().length-1);
            imageLoader.clearMemoryCache();

            PersonGridAdapter adapter = new PersonGridAdapter(this, members);
            gridView = (GridView) findViewById(R.id.gvSchema);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Intent'i al
        Intent intent = getIntent();
        if (intent.hasExtra("bildirim") && intent.getStringExtra("bildirim").equals("bildirim")) {
            // bildirim extra var ve değeri "bildirim" ise HomeScreenActivity açılacak
            Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
            // Geri dönüldüğünde HomeScreenActivity'nin daha önceki aktivitelerin stack'ine eklenmesini engelle
            homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeScreenIntent);
        } else {
            // Intent extras yok veya "bildirim" dışındaki bir değer varsa, geri dön
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schema);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A default configuration built from the application context; the shared loader is
        // initialised with it below, before any call to showSchema uses it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).build();

        schemaType = getIntent().getStringExtra("schemaType");

        // "parliament" sends code "4", "directory" sends "3" and "discipline" sends "5", and each
        // sets its own title.
        if (schemaType.equals("parliament")) {
            actionBar.setTitle(getResources().getString(R.string.title_activity_parliament));
            schemaCode = "4";
        } else if (schemaType.equals("directory")) {
            actionBar.setTitle(getResources().getString(R.string.title_activity_directory_board));
            schemaCode = "3";
        } else if (schemaType.equals("discipline")) {
            actionBar.setTitle(getResources().getString(R.string.title_activity_discipline_board));
            schemaCode = "5";
        }

        // setup imageloader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // initialize gridview
        gridView = (GridView)findViewById(R.id.gvSchema);
        headNameView = (TextView) findViewById(R.id.tvHeadPersonName);
        headRoleView = (TextView) findViewById(R.id.tvHeadPersonRole);
        headImageView = (ImageView) findViewById(R.id.imgHeadPerson);

        // load people
        loader = new WebServiceClient(this);
        // Loading starts only after the header views, the image loader and the client are ready.
        loadHeadPerson();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /**
     * Both handled cases still fall through to the superclass, whose result is returned. The up
     * arrow repeats the back-button rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.menu_home:
                // Navigate to HomeScreenActivity
                intent = new Intent(this, HomeScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Geri tuşuna basıldığında yapılacak işlemler burada olacak
                Intent currentIntent = getIntent();
                if (currentIntent.hasExtra("bildirim") && currentIntent.getStringExtra("bildirim").equals("bildirim")) {
                    // "bildirim" değeri "bildirim" ise HomeScreenActivity'ye yönlendir
                    intent = new Intent(this, HomeScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // Aksi halde geri dön
                    finish();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
