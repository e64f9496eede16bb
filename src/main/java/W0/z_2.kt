package W0

import kotlinx.coroutines.Job

typealias z_2 = Job
