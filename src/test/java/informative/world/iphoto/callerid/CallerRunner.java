/*
 * Each test class here runs under this runner. It starts from the class-loading configuration that
 * Robolectric builds for each test method and adds a single exclusion, leaving everything else as
 * it was.
 */
package informative.world.iphoto.callerid;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Links the call screens to the project's ITelephony (with endCall) instead of android-all's. */
public class CallerRunner extends RobolectricTestRunner {

	public CallerRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
