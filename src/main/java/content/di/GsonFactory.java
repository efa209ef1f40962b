/*
 * Builds a DataParser from the given Gson through DataModule.createDataParser and rejects a null
 * result.
 */
package content.di;

import app.explore.parser.DataParser;

import com.google.gson.Gson;

public final class GsonFactory implements d30.c_2<DataParser> {

	public static DataParser provide(final Gson gson) {
		return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.createDataParser(gson));
	}
}
