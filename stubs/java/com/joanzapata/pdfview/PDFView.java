// Stand-in for android-pdfview's PDFView (served by no registry here): load reads the file, counts
// its pages, reports (page, page count) to the listener and shows a plain page with that position.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage = 0;
    private int pageCount = 0;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) return;
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(currentPage + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener listener = null;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Ignored in this stub, unlike android-pdfview, which can show a minimap.
         */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        /**
         * Swiping between pages is ignored here, unlike the library.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /** A file that cannot be read shows nothing and reports nothing. */
        public void load() {
            // Instead of rendering pages as the library does, this stub counts page objects in the
            // file's raw text and draws only a position label.
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                int pages = 0;
                for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
                pageCount = pages;
                currentPage = Math.min(defaultPage, pages);
            } catch (IOException e) {
                pageCount = 0;
                currentPage = 0;
            }
            invalidate();
            if (listener != null && pageCount > 0) listener.onPageChanged(currentPage, pageCount);
        }
    }
}
