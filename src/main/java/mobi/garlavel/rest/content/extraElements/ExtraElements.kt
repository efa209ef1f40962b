package mobi.garlavel.rest.content.extraElements

/** The extra feed elements answer; its fields come in with the feed parts. */
class ExtraElements
