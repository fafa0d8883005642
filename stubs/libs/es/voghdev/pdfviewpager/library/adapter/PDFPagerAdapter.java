// Stand-in for PdfViewPager's PDFPagerAdapter: one page per ViewPager item, drawn by PdfRenderer, else a plain page label.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFPagerAdapter extends PagerAdapter {

    private static final int RENDER_SCALE = 2;

    private final Context context;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        File file = new File(pdfPath);
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Exception | LinkageError e) {
            // The host cannot render PDFs (or the file is not one): count the page objects instead.
            renderer = null;
            pageCount = countPages(file);
        }
    }

    private static int countPages(File file) {
        try {
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
            } finally {
                in.close();
            }
            // This counts /Type /Page markers but not /Pages, because the lookahead rejects a
            // following letter. A file with three pages and one /Pages tree gives 3, and a file
            // with none gives 1.
            Matcher matcher = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(bytes, "ISO-8859-1"));
            int count = 0;
            while (matcher.find()) count++;
            return Math.max(count, 1);
        } catch (IOException e) {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = renderPage(position);
        if (view == null) {
            // A page the renderer cannot draw shows a label instead of the library's rendered
            // page: position 2 of 10 pages reads "3 / 10".
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText((position + 1) + " / " + pageCount);
            view = label;
        }
        container.addView(view);
        return view;
    }

    private View renderPage(int position) {
        if (renderer == null) return null;
        try {
            PdfRenderer.Page page = renderer.openPage(position);
            try {
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * RENDER_SCALE, page.getHeight() * RENDER_SCALE, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Pages are plain ImageViews here, unlike the library, which makes them zoomable
                // with PhotoView.
                ImageView image = new ImageView(context);
                image.setImageBitmap(bitmap);
                return image;
            } finally {
                page.close();
            }
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Releases the renderer and the file. */
    public void close() {
        if (renderer != null) renderer.close();
        renderer = null;
        try {
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
        }
        descriptor = null;
    }
}
