package com.garmerex.lib.factory;

import android.app.Application;
import android.net.Uri;

import com.garmerex.gdpc.fa.R;
import com.garmerex.lib.resolver.NativeResolver;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.lib.migration.LegacyViewFactory;
import com.garmerex.storm.ui.model.list.VideoListItem;
import com.garmerex.storm.ui.quiz.model.grid.QuizGridItem;
import com.garmerex.storm.ui.quiz.model.page.QuizPage;
import com.garmerex.storm.ui.quiz.view.holder.grid.QuizGridItemViewHolder;
import com.garmerex.storm.ui.view.holder.list.VideoListItemViewHolder;
import com.garmerex.view.Card;
import com.garmerex.view.holder.CardViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LegacyViewFactoryTest
{
	@Test
	public void theStartedAppsViewFactoryMapsLegacyNamesThenTheParents()
	{
		// Uses the factory installed during the application's start rather than building one.
		LegacyViewFactory factory = UiSettings.getInstance().getViewFactory();
		assertEquals(Card.class, factory.getModelForView("_Card"));
		assertEquals(CardViewHolder.Factory.class, factory.getHolderForView("_Card"));
		// Legacy names that differ from the class names, such as QuizGridCell, map to QuizGridItem
		// and its holder's Factory.
		assertEquals(QuizGridItem.class, factory.getModelForView("QuizGridCell"));
		assertEquals(QuizGridItemViewHolder.Factory.class, factory.getHolderForView("QuizGridCell"));
		assertEquals(QuizPage.class, factory.getModelForView("QuizPage"));
		// A name with a model but no holder, such as QuizPage, gives null for the holder.
		assertNull(factory.getHolderForView("QuizPage"));
		assertEquals(VideoListItem.class, factory.getModelForView("VideoListItem"));
		assertEquals(VideoListItemViewHolder.Factory.class, factory.getHolderForView("VideoListItem"));
		// Unknown and null names give null rather than throwing.
		assertNull(factory.getModelForView("Unknown"));
		assertNull(factory.getHolderForView(null));
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1 at its end, then closes it.
	 */
	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
		{
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void nativeImagesLoadThroughTheFileFactory() throws IOException
	{
		Application app = RuntimeEnvironment.getApplication();
		Uri learn = Uri.parse("app://native/learn");
		// The bytes loaded for the URI must equal the raw drawable resource byte for byte.
		assertArrayEquals(read(app.getResources().openRawResource(R.drawable.ic_learn)),
				read(UiSettings.getInstance().getFileFactory().loadFromUri(learn)));
		assertEquals(Uri.parse("drawable://" + R.drawable.ic_learn), new NativeResolver(app).resolveUri(learn));

		Uri other = Uri.parse("app://native/other");
		// An unknown native name comes back unchanged, and the file factory loads nothing for it.
		assertEquals(other, new NativeResolver(app).resolveUri(other));
		assertNull(UiSettings.getInstance().getFileFactory().loadFromUri(other));
	}
}
