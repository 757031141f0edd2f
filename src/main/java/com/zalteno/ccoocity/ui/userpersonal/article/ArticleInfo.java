package com.zalteno.ccoocity.ui.userpersonal.article;

public class ArticleInfo {
}
