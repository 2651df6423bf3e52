/*
 * Loads news items and shows them one per page in a ViewPager, with left and right arrows and an
 * action-bar title of the form "page/total". onCreate builds the views and calls loadNews.
 * showNews attaches an adapter that builds a NewsFragment for each item. The activity and its
 * static page listener share the views and the paging state through static fields. Arrow taps only
 * move the pager; onPageSelected then refreshes the title and the arrow visibility.
 */
package tr.org.jalbeza;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.content.WebServiceClient;
import app.storage.ContactInfo;

import fragment.NewsFragment;

import java.util.List;

public class NewsSlidingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These fields are static so that the static PageChangeListener and updatePageIndicator can
     * reach them; each onCreate reassigns them to the newest instance's views.
     */
    private static ViewPager pager;

    private static ImageView leftArrow;
    private static ImageView rightArrow;
    private static ActionBar actionBar;

    /**
     * currentPage is zero-based, and pageCount is the item count set by showNews; the arrows, the
     * title and the page listener all read these two fields.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;

    /**
     * Converts to a one-based title: position 2 with 5 pages shows "3/5". Also records position as
     * the current page, which keeps the arrow bounds in step with swipes.
     */
    public static void updatePageIndicator(int position) {
        currentPage = position;
        actionBar.setTitle((position + 1) + "/" + pageCount);
    }

    /**
     * Null until onCreate creates it, so loadNews must not run before then.
     */
    private WebServiceClient loader = null;
    public void loadNews() {
        loader.loadSlidingNews("", "2");
    }

    /**
     * Creates a fragment for each position on demand. Its own pageCount hides the outer static
     * field and is fixed when the adapter is built.
     */
    private class NewsPagerAdapter extends FragmentStatePagerAdapter {
        private int pageCount = 0;
        List<ContactInfo> items = null;
        public NewsPagerAdapter(FragmentManager fm, int pageCount, List<ContactInfo> items) {
            super(fm);
            this.pageCount = pageCount;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the position both as a string and as an int, together with the item at that
            // index; the position must be below items.size().
            return NewsFragment.newInstance(String.valueOf(position), this.items.get(position), position);
        }
    }

    /**
     * With an empty list only the page state is set to 0; no adapter is attached and the arrows
     * stay as they were.
     */
    public void showNews(List<ContactInfo> items) {
        currentPage = 0;
        pageCount = items.size();
        if (items.size() > 0) {
            pager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(), pageCount, items));
            actionBar.setTitle("1" + "/" + pageCount);
            leftArrow.setVisibility(View.INVISIBLE);
            // With one item there is no next page, so the right arrow is hidden too; with more
            // items its visibility is left as it was.
            if(items.size()==1) {
                rightArrow.setVisibility(View.INVISIBLE);
            }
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
    public void onClick(View v) {
        // Bounds keep currentPage within 0 to pageCount-1: with 4 pages, a right tap on page index
        // 3 does nothing. setCurrentItem lets the page listener refresh the title and arrows.
        switch (v.getId()) {
            case R.id.imgLeft:
                if (currentPage > 0) {
                    currentPage--;
                    pager.setCurrentItem(currentPage);
                }
                break;
            case R.id.imgRight:
                if (currentPage < pageCount-1) {
                    currentPage++;
                    pager.setCurrentItem(currentPage);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_sliding);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.actionbar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.newsPager);
        // The listener is static and uses the views through the static fields, which are assigned
        // just below.
        NewsSlidingActivity.PageChangeListener pageChangeListener = new NewsSlidingActivity.PageChangeListener();
        pager.setOnPageChangeListener(pageChangeListener);
        leftArrow = (ImageView) findViewById(R.id.imgLeft);
        rightArrow = (ImageView) findViewById(R.id.imgRight);
        // Both arrows are drawn at half opacity.
        leftArrow.setAlpha(0.5f);
        rightArrow.setAlpha(0.5f);
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        loader = new WebServiceClient(this);
        // Runs last, once every view and the loader exist.
        loadNews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /**
     * Both handled cases still fall through to the superclass, whose result is returned. The up
     * arrow follows the "bildirim" rule of onBackPressed.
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

    private static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            updatePageIndicator(position);
            if (position == 0 && leftArrow != null) {
                leftArrow.setVisibility(View.INVISIBLE);
                if (pageCount > 1 && rightArrow != null) {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            } else if (position == pageCount-1 && rightArrow != null) {
                rightArrow.setVisibility(View.INVISIBLE);
                if (leftArrow != null) {
                    leftArrow.setVisibility(View.VISIBLE);
                }
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
