/*
 * Queries Parse in the background for all "Article" records, wraps each one in an Article and
 * exposes the result through the public articles list used by MainActivity and AlarmReceiver. That
 * list is null until a query succeeds. On success, findArticleToDay rebuilds it before
 * MainActivity.setArticles is called.
 */
package com.calrevex.sports;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleManager {
	
	/**
	 * Set by every constructor call, so AlarmReceiver can find the current manager through this
	 * static field.
	 */
	public static ArticleManager articleManager;
	public ArrayList<Article> articles;
	private ArrayList<Article> allArticles;
	public long currentArticleIndex;
	
	public ArticleManager(){
		articleManager = this;
	}
	
	public void getArticlesFromServer(final MainActivity mainActivity){
		
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Article");
        query.findInBackground(new FindCallback<ParseObject>() {
        	
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // An error leaves both lists as an earlier load left them, which may be null.
                if (e == null) {
                   
                    allArticles = new ArrayList<Article>();
                    
                    for (int i = 0; i < objects.size(); i++) {
                    	Article anArticle = new Article(objects.get(i).getString("Title"), objects.get(i).getString("Texte"),objects.get(i).getString("ImageURL"));
                        allArticles.add(anArticle); 
                        Log.d("jdoe "+anArticle.getTitle(), "jdoe " + anArticle.getTitle());
                    }
                    // This runs before setArticles so the activity sees the new list.
                    findArticleToDay();
                    mainActivity.setArticles();
                }
            }
        });
	}
	
	/**
	 * Day number counted from 01/01/2016 as day 1. Today is formatted and parsed again to drop the
	 * time of day, so on 01/03/2016 the difference is two days of 86,400,000 ms and
	 * currentArticleIndex becomes 3. A parse error leaves the old value.
	 */
	void calculateCurrentDate() {
        try {
            String FirstDate = "01/01/2016";
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String currentDateandTime = sdf.format(new Date());          
            
            SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy");
           
            Date date1 = dates.parse(FirstDate);
            Date date2 = dates.parse(currentDateandTime);
            
            long difference = (date2.getTime() - date1.getTime());
            
            long daysBetween = Math.abs(difference) / (24 * 60 * 60 *1000);
            currentArticleIndex = 1+ daysBetween;
            
        } catch (java.text.ParseException e)
        {
            e.printStackTrace();
        }
	}
	
	/**
	 * Recomputes currentArticleIndex, then fills a fresh articles list with every entry of
	 * allArticles in server order.
	 */
	private void findArticleToDay(){
		articles = new ArrayList<Article>();
		calculateCurrentDate();
		long currentArticleIndexMax = currentArticleIndex +10;
        for (int i = 0; i < allArticles.size(); i++) {
        	Article article = allArticles.get(i);
        	long articleIndexOfArticle = article.getArticleIndex();
        	if (articleIndexOfArticle<=currentArticleIndexMax){
        		
        	}
        	articles.add(article);
        }
	}
}
