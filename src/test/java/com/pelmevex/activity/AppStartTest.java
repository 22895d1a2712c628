package com.pelmevex.activity;

/**
 * The start command in the suite: surefire runs the *Test classes, so this runs the start command's test
 * (AppStartRun) with every build.
 */
public class AppStartTest extends AppStartRun {
}
