package mobi.garlavel.billing.data

/** The billing part of the backend API; its calls come in with the billing screens. */
interface BillingApi
