/*
 * Builds Bootloader instances with the companion builder from SDKBootloader.Step lambdas. Every
 * step run and every callback is appended to one shared list, so each assertion checks execution
 * order and outcome together. The three tests cover all steps succeeding, one step failing through
 * its callback, and one step throwing.
 */
package stone.application.bootloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import stone.facade.bootloader.SDKBootloader;

/**
 * The boot rules StoneStart.init rests on: success is reported once, only after every step has
 * succeeded; a failing or throwing step reports an error and blocks success for good.
 */
public class BootloaderTest {

    /**
     * JUnit 4 creates a new test instance per method, so calls and error start empty in each test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the throwable most recently passed to onError.
     */
    private Throwable error;

    private final Function0<Unit> onSuccess = () -> {
        calls.add("success");
        return Unit.INSTANCE;
    };
    private final Function1<Throwable, Unit> onError = throwable -> {
        calls.add("error");
        error = throwable;
        return Unit.INSTANCE;
    };

    /**
     * Records the step's name, then reports success synchronously, so the list order is the order
     * in which steps ran.
     */
    private static SDKBootloader.Step succeeding(List<String> calls, String name) {
        return (success, failure) -> {
            calls.add(name);
            success.invoke();
        };
    }

    @Test
    public void successIsReportedOnceAfterTheLastStep() {
        Bootloader bootloader = Bootloader.Companion.builder()
                .registerBootSteps(succeeding(calls, "a"), succeeding(calls, "b"), succeeding(calls, "c"))
                .build();

        bootloader.execute(onSuccess, onError);

        // Success appears exactly once, after the last step, and is never interleaved between
        // steps.
        assertEquals(List.of("a", "b", "c", "success"), calls);
    }

    @Test
    public void aFailingStepReportsItsErrorAndBlocksSuccess() {
        IllegalStateException failure = new IllegalStateException("PAL not ready");
        SDKBootloader.Step failing = (success, fail) -> {
            calls.add("failing");
            fail.invoke(failure);
        };
        Bootloader bootloader = Bootloader.Companion.builder()
                .registerBootSteps(succeeding(calls, "a"), failing, succeeding(calls, "c"))
                .build();

        bootloader.execute(onSuccess, onError);

        // The steps after the failing one still run, but success never comes.
        assertEquals(List.of("a", "failing", "error", "c"), calls);
        // assertSame checks identity: onError receives the step's own exception, not a wrapper or
        // a copy.
        assertSame(failure, error);
    }

    @Test
    public void aThrowingStepGoesToOnErrorInsteadOfEscaping() {
        RuntimeException thrown = new RuntimeException("boom");
        // The lambda throws before calling either callback or recording a name, which is why
        // "error" is the only entry expected.
        SDKBootloader.Step throwing = (success, fail) -> {
            throw thrown;
        };
        Bootloader bootloader = Bootloader.Companion.builder().registerBootSteps(throwing).build();

        bootloader.execute(onSuccess, onError);

        assertEquals(List.of("error"), calls);
        assertSame(thrown, error);
    }
}
