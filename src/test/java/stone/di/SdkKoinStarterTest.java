package stone.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.jvm.JvmClassMappingKt;

/**
 * The SDK's own container, kept apart from any global Koin: it exists only between start and
 * stopKoin, and a second start keeps the first container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkKoinStarterTest {

    @Test
    public void theContainerExistsOnlyBetweenStartAndStop() {
        SdkKoinStarter starter = new SdkKoinStarter();
        // Before start, getOrNull gives null while get throws IllegalStateException.
        assertNull(starter.getOrNull());
        try {
            starter.get();
            fail("get() before start must throw");
        } catch (IllegalStateException expected) {
            // the SDK has not been started
        }

        Context context = RuntimeEnvironment.getApplication();
        starter.start(context);
        Koin first = starter.get();
        // A second start while the container is running must keep the same container.
        starter.start(context);
        assertSame(first, starter.get());
        // The application context is registered for the definitions that ask for a Context.
        assertSame(context, first.get(JvmClassMappingKt.getKotlinClass(Context.class), null, null));
        assertEquals(context.getPackageName(),
                first.get(JvmClassMappingKt.getKotlinClass(String.class), BaseModuleKt.getNAMED_PACKAGE_NAME(), null));

        starter.stopKoin();
        assertNull(starter.getOrNull());
        // After stopKoin, start builds a new container, so it must not be the first one.
        starter.start(context);
        assertNotSame(first, starter.get());
        // Stopped again so the container started here does not stay running after the test.
        starter.stopKoin();
    }

    @Test
    public void theModulesLoadInTheirListOrder() {
        // Five modules, with the bootloader module first. Adding or reordering modules changes
        // both checks.
        assertEquals(5, new SdkKoinStarter().getModules$degust_mobile().size());
        assertSame(BootloaderModuleKt.getBootloaderModule(), new SdkKoinStarter().getModules$degust_mobile().get(0));
    }
}
