// Stand-in for the autotrack analytics SDK (not to be had): its click-tracking aspect logs each
// woven click and proceeds.
package com.cloud.autotrack.tracer.aspect;

import com.daltedex.base.tplog.TLog;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Stand-in for the autotrack SDK's click-tracking aspect (an analytics SDK that can't be had):
 * a() is its one instance (aspectOf); a(ProceedingJoinPoint) is the around advice woven into
 * onClick: it logs the click and runs the click body.
 */
public class b {
    private static final b sInstance = new b();

    public static b a() {
        return sInstance;
    }

    public Object a(ProceedingJoinPoint joinPoint) {
        TLog.i("autotrack", "click %s", joinPoint.getSignature().toShortString());
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
