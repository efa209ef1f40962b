package models

/** The Amazon providers import the bid model from `models`; it lives in `model`. */
typealias AmazonKeywordsModel = model.AmazonKeywordsModel

