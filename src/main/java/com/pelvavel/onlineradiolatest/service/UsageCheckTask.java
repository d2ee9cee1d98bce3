/*
 * Runnable that runs one traffic update and limit check on the service per scheduled tick.
 */
package com.pelvavel.onlineradiolatest.service;

class UsageCheckTask implements Runnable {

  final JPAudioPlayerService service;
  
  UsageCheckTask(JPAudioPlayerService service)
  {
    this.service=service;
  }
  
  @Override
  public void run()
  {
    service.checkUsageLimits();
  }
  
}
