/*
 * Stores one article's title, text and image URL from the constructor, plus an index that is 0
 * until setArticleIndex changes it.
 */
package com.calrevex.sports;

public class Article {

	private String title;
	private String text;
	private String imageURL;
	private int articleIndex;

	public Article(String aTitle, String aText, String anImageURL) {
		this.title = aTitle;
		this.text = aText;
		this.imageURL = anImageURL;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageURL() {
		return imageURL;
	}

	public int getArticleIndex() {
		return articleIndex;
	}
	
	public void setArticleIndex(int articleIndex) {
		this.articleIndex = articleIndex;
	}
}
