/*
 * Prints each row of the launched app's list to standard output, one line per article, from a test
 * run in the chosen module.
 */
package com.calrevex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one app by hand, in its module: mvn -q -pl poids test -Dtest=Start (or sports) launches
 * its MainActivity against the running server and prints the rows of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		for (String row : Host.rows(Host.launch())) {
			System.out.println(row);
		}
	}
}
