package ds.app.lunarCalendar;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The app's start under Robolectric, its host here: opens main as the launcher does and the widget
 * as a home screen does, prints what they show and saves target/main.png and target/widget.png.
 * Run by the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		main activity = Robolectric.buildActivity(main.class).setup().visible().get();
		View screen = activity.getWindow().getDecorView();
		draw(screen, 480, 800);
		save(draw(screen, 480, 800), "target/main.png");
		System.out.println("main: " + activity.day.getText() + " " + activity.dayofw.getText()
				+ " | " + activity.year.getText() + " | " + activity.cyear.getText() + " | "
				+ activity.cday.getText() + " | " + activity.ccreature.getText());

		// The widget reads the device's clock, which Robolectric starts in 1970.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		View widget = widget();
		FrameLayout home = new FrameLayout(widget.getContext());
		home.addView(widget);
		save(draw(home, 300, 260), "target/widget.png");
		print(widget);
	}

	/**
	 * Adds the widget as a home screen does, runs the service that its update asked for and returns
	 * the view that the service's RemoteViews make (Robolectric's AppWidgetManager shows none).
	 */
	@SuppressWarnings("unchecked")
	static View widget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(widgetMonthCalendar.class,
				R.layout.widget_layout);
		Intent asked = shadowOf(app).getNextStartedService();
		widgetMonthCalendar.UpdateService service = Robolectric.buildService(
				(Class<widgetMonthCalendar.UpdateService>) Class.forName(asked.getComponent()
						.getClassName()), asked).create().startCommand(0, 1).get();
		return service.buildUpdate(app).apply(app, new FrameLayout(app));
	}

	static Bitmap draw(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}

	static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("widget: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
