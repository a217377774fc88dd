package com.calrevex.poids;

import com.calrevex.AppTest;

/**
 * Runs the shared tests on this module's app.
 */
public class ArticlesTest extends AppTest {
}
