// Stand-in for the Answers usage-reporting kit: only handed to Fabric.with; it reports nothing.
package com.crashlytics.android.answers;

public class Answers {
}
